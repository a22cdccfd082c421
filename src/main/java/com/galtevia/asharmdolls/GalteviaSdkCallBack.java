/*
 * Groups string constants: a log tag, a target name, three callback names and callback-type labels
 * for birthday, charge limit, migration, guest and Twitter login, logout, user ID, Twitter binding
 * and purchase operations. The class holds no state and no methods.
 */
package com.galtevia.asharmdolls;

public class GalteviaSdkCallBack
{
    public final static String SDKDEMOTAG = "GalteviaSdk";

    /**
     * Only the value of this constant is shown; any code matching against it must use this exact
     * spelling.
     */
    public final static String Target_Recive = "PermanentObject";

    public final static String OnExitCallback = "OnExitCallback";
    public final static String OnSdkCallback = "OnSdkCallback";
    /**
     * The constant name ends in "Error", but its value ends in "ErrorCallback"; comparisons see
     * only the value.
     */
    public final static String OnLunchStoreError = "OnLunchStoreErrorCallback";
    /**
     * Letter case varies across these values, "isBirthdaySet" here against "IsPasswordSetted"
     * below, so exact string comparisons must keep each spelling.
     */
    public final static String CALLBACKTYPE_IsBirthdaySet = "isBirthdaySet";
    public final static String CALLBACKTYPE_SetBirthday = "setBirthday";
    public final static String CALLBACKTYPE_IsInChargeLimit = "isInChargeLimit";
    public final static String CALLBACKTYPE_IsPasswordSetted = "IsPasswordSetted";
    public final static String CALLBACKTYPE_SetMigratePassword = "SetMigratePassword";
    public final static String CALLBACKTYPE_GetMigrateId = "GetMigrateId";
    public final static String CALLBACKTYPE_MigrateLogin = "MigrateLogin";
    public final static String CALLBACKTYPE_GuestLogin = "GuestLogin";
    public final static String CALLBACKTYPE_TwitterLogin = "TwitterLogin";
    public final static String CALLBACKTYPE_LoginOut = "LoginOut";
    public final static String CALLBACKTYPE_GetUserId = "GetUserId";
    public final static String CALLBACKTYPE_IsTwitterBind = "IsTwitterBind";
    public final static String CALLBACKTYPE_BindTwitter = "BindTwitter";
    public final static String CALLBACKTYPE_UnbindTwitter = "UnbindTwitter";
    public final static String CALLBACKTYPE_PurchaseItem = "PurchaseItem";
    /**
     * A separate string from "PurchaseItem", so the two never match each other.
     */
    public final static String CALLBACKTYPE_PurchaseItemBefore = "PurchaseItemBefore";
    public final static String CALLBACKTYPE_CheckIsPayInfoLeft = "CheckIsPayInfoLeft";
    public final static String CALLBACKTYPE_CheckIsPayInfoLeftBefore = "CheckIsPayInfoLeftBefore";
}
