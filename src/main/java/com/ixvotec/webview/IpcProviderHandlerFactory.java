/*
 * Maps a numeric handler type to a new IPC provider handler; HANDLER_TYPE_WEB_CFG yields the
 * WebConfigMgrIPCInvoker one.
 */
package com.ixvotec.webview;

public class IpcProviderHandlerFactory { 

    public static final int HANDLER_TYPE_WEB_CFG = 1;

    public static IIpcProviderHandler createHandler(final int i_nHandlerType) {
        IIpcProviderHandler objProviderHandler = null;
        switch (i_nHandlerType) {
            case HANDLER_TYPE_WEB_CFG:
                objProviderHandler = new WebConfigMgrIPCInvoker.IpcProviderHandler();
                break;
            // Unknown types return null, so callers must check the result.
            default:
                break;
        }
        return objProviderHandler;
    }
}
