/* Stand-in for the game's native (C++) library: the game itself is not rebuilt here. Every
 * native method that the Java side declares logs its call and arguments through android.util.Log
 * under the tag "native". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *call) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "native"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_Analysis_Firebase_FirebaseConfig_jniFirebaseConfigUpdateCompleted(JNIEnv *env, jclass cls, jboolean updated) {
	logCall(env, updated ? "jniFirebaseConfigUpdateCompleted(true)" : "jniFirebaseConfigUpdateCompleted(false)");
}

JNIEXPORT void JNICALL Java_Ads_AdManager_jniAdEvent(JNIEnv *env, jclass cls, jstring event, jint networkId) {
	char call[256];
	const char *name = (*env)->GetStringUTFChars(env, event, NULL);
	snprintf(call, sizeof call, "jniAdEvent(%s, %d)", name, networkId);
	(*env)->ReleaseStringUTFChars(env, event, name);
	logCall(env, call);
}
