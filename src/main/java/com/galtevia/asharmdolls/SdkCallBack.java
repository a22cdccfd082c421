/*
 * Holds the string constants shared with the Unity side. These are the GameObject and method names
 * passed to UnitySendMessage, plus the callbackType values placed in each JSON payload so Unity
 * can tell which request a message answers.
 */
package com.galtevia.asharmdolls;

public class SdkCallBack {
    public static final String SDKDEMOTAG ="GalteviaSdk";
    /**
     * Name of the Unity GameObject that every SdkCenter message is addressed to. It must match the
     * scene object's name exactly, or Unity finds no receiver.
     */
    public static final String Target_Recive ="PermanentObject";
    /**
     * Method called on that object. SdkCenter sends all of its results here and tells them apart
     * only by callbackType.
     */
    public static final String OnSdkCallback ="OnSdkCallback";
    public static final String OnExitCallback ="OnExitCallback";
    public static final String OnExitUniWebViewCallback ="OnExitUniWebViewCallback";
    public static final String OnLunchStoreError ="OnLunchStoreErrorCallback";

    /**
     * Sent just before the PurchaseItem success message, carrying the Base64 receipt and the order
     * ID.
     */
    public static final String CALLBACKTYPE_PurchaseItemBefore = "PurchaseItemBefore";
    public static final String CALLBACKTYPE_PurchaseItem = "PurchaseItem";
    public static final String CALLBACKTYPE_CheckIsPayInfoLeftBefore= "CheckIsPayInfoLeftBefore";
    public static final String CALLBACKTYPE_CheckIsPayInfoLeft= "CheckIsPayInfoLeft";
    public static final String CALLBACKTYPE_GuestLogin = "GuestLogin";
    public static final String CALLBACKTYPE_TwitterLogin = "TwitterLogin";
    public static final String CALLBACKTYPE_LoginOut = "LoginOut";
    public static final String CALLBACKTYPE_GetMigrateId = "GetMigrateId";
    public static final String CALLBACKTYPE_SetMigratePassword = "SetMigratePassword";
    public static final String CALLBACKTYPE_MigrateLogin = "MigrateLogin";
    public static final String CALLBACKTYPE_GetUserId = "GetUserId";
    public static final String CALLBACKTYPE_IsTwitterBind = "IsTwitterBind";
    public static final String CALLBACKTYPE_BindTwitter = "BindTwitter";
    public static final String CALLBACKTYPE_UnbindTwitter = "UnbindTwitter";
    public static final String CALLBACKTYPE_IsPasswordSetted = "IsPasswordSetted";
    /**
     * These three values start in lowercase, unlike the others, so Unity must compare them with
     * this exact casing.
     */
    public static final String CALLBACKTYPE_IsBirthdaySet = "isBirthdaySet";
    public static final String CALLBACKTYPE_SetBirthday = "setBirthday";
    public static final String CALLBACKTYPE_IsInChargeLimit = "isInChargeLimit";
}
