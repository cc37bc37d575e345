/*
 * The app's EventBus message; BaseActivity, BaseFragment and BaseDialogFragment switch on its type.
 */
package com.valderen.adutech.msg;

public class MsgEvent {
    public MsgType msgType;

    public enum MsgType {
        UPDATE_HISTORY_DATA
    }
}
