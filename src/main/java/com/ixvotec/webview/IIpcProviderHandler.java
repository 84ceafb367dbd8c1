package com.ixvotec.webview;

/**
 * A handler that IpcProviderHandlerFactory makes for the web side's provider.
 */
public interface IIpcProviderHandler {
}
