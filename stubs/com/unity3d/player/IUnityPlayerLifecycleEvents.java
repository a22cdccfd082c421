// Stand-in for the Unity engine's interface (not served by any registry); see README.
package com.unity3d.player;

/** What the Unity player tells its host activity. */
public interface IUnityPlayerLifecycleEvents
{
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
