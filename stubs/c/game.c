/*
 * Stand-in for the game's C++ side (libgame.so): each native method of HeroAndroid logs its call
 * and its arguments through android.util.Log with the tag "game". The game itself is not here.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_hero_zoman_cocos_HeroAndroid_doLogout(JNIEnv *env, jclass cls)
{
	logCall(env, "doLogout");
}

JNIEXPORT void JNICALL Java_hero_zoman_cocos_HeroAndroid_payResult(JNIEnv *env, jclass cls)
{
	logCall(env, "payResult");
}

JNIEXPORT void JNICALL Java_hero_zoman_cocos_HeroAndroid_sendLoginInfo(JNIEnv *env, jclass cls, jint playerId, jbyteArray name)
{
	char line[512];
	jsize length = (*env)->GetArrayLength(env, name);
	jbyte *bytes = (*env)->GetByteArrayElements(env, name, NULL);
	snprintf(line, sizeof line, "sendLoginInfo %d %.*s", (int)playerId, (int)length, (const char *)bytes);
	(*env)->ReleaseByteArrayElements(env, name, bytes, JNI_ABORT);
	logCall(env, line);
}
