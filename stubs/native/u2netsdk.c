/*
 * Stand-in for the native u2netsdk library (the game's network SDK). It holds only the two native
 * methods that the Java side calls: nativeSetContext keeps the context, and postH2CTask prints each
 * task that Java hands over.
 */
#include <jni.h>
#include <stdio.h>

static jobject sContext = NULL;

JNIEXPORT void JNICALL Java_com_cmcm_netsdk_NetSdk_nativeSetContext(JNIEnv *env, jclass clazz,
        jobject context, jobject assetManager) {
    if (sContext != NULL) {
        (*env)->DeleteGlobalRef(env, sContext);
    }
    sContext = (*env)->NewGlobalRef(env, context);
    printf("u2netsdk nativeSetContext\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_cmcm_netsdk_NetSdk_postH2CTask(JNIEnv *env, jclass clazz,
        jint taskId, jstring taskData) {
    const char *data = taskData != NULL ? (*env)->GetStringUTFChars(env, taskData, NULL) : NULL;
    printf("u2netsdk postH2CTask %d %s\n", (int) taskId, data != NULL ? data : "(null)");
    fflush(stdout);
    if (data != NULL) {
        (*env)->ReleaseStringUTFChars(env, taskData, data);
    }
}
