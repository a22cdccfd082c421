/*
 * Handles the end of a show or hide animation on a host by clearing the host's current animation,
 * making the view invisible after a hide, and reporting the finished transition with its id to the
 * host's event sink under the target's name.
 */
package com.dralanix.uniwebview.internal.obfuscated;

import android.view.View;
import android.view.animation.Animation;

public final class ViewTransitionListener implements Animation.AnimationListener {
    public final TransitionHost owner;
    public final boolean show;
    public final String transitionId;

    public ViewTransitionListener(TransitionHost owner, boolean show, String transitionId) {
        this.owner = owner;
        this.show = show;
        this.transitionId = transitionId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared first on both paths, so the host no longer holds the finished animation when the
        // event is dispatched.
        owner.currentAnimation = null;
        if (show) {
            owner.eventSink.dispatch(owner.target.getName(), TransitionEvent.ShowTransitionFinished, transitionId);
            return;
        }

        // Only the hide path changes visibility; INVISIBLE keeps the view's layout space, unlike
        // GONE.
        owner.transitionView.setVisibility(View.INVISIBLE);
        owner.eventSink.dispatch(owner.target.getName(), TransitionEvent.HideTransitionFinished, transitionId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
