/* Stand-in for the game's native library libcocos2dcpp (the C++ game is not rebuilt): it implements the two
 * methods CBZZ calls into the game and logs what each received through android.util.Log, tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

static const char *truth(JNIEnv *env, jobject result) {
	jmethodID value = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, result), "booleanValue", "()Z");
	return (*env)->CallBooleanMethod(env, result, value) ? "true" : "false";
}

JNIEXPORT void JNICALL Java_com_calvofen_CBZZ_CBZZ_ccLoginResult(JNIEnv *env, jobject self, jobject result, jstring uid, jstring name) {
	const char *u = (*env)->GetStringUTFChars(env, uid, NULL), *n = (*env)->GetStringUTFChars(env, name, NULL);
	char line[512];
	snprintf(line, sizeof line, "ccLoginResult(%s, %s, %s)", truth(env, result), u, n);
	(*env)->ReleaseStringUTFChars(env, uid, u);
	(*env)->ReleaseStringUTFChars(env, name, n);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_calvofen_CBZZ_CBZZ_ccLogOut(JNIEnv *env, jobject self, jobject result) {
	char line[64];
	snprintf(line, sizeof line, "ccLogOut(%s)", truth(env, result));
	logLine(env, line);
}
