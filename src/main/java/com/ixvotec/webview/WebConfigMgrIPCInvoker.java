package com.ixvotec.webview;

/**
 * The web config's IPC side.
 */
public class WebConfigMgrIPCInvoker {

    /**
     * The provider handler for HANDLER_TYPE_WEB_CFG.
     */
    public static class IpcProviderHandler implements IIpcProviderHandler {
    }
}
