/*
 * Stand-in for the native DM engine (libsmm), which is not rebuilt here. It takes the three
 * calls ClientService makes on it and records every event the client sends, in order, as one
 * line of hex of its bytes in <configFilePath>/engine_events. It answers nothing: a run or a
 * test plays the engine's part by calling ClientService.recvEvent and its public methods.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char events_path[4096];

JNIEXPORT void JNICALL Java_com_skt_skaf_OA00412131_ClientService_initEngine(JNIEnv *env, jobject self, jstring configFilePath, jobject ipl)
{
	const char *dir = (*env)->GetStringUTFChars(env, configFilePath, NULL);
	snprintf(events_path, sizeof(events_path), "%s/engine_events", dir);
	(*env)->ReleaseStringUTFChars(env, configFilePath, dir);
}

JNIEXPORT void JNICALL Java_com_skt_skaf_OA00412131_ClientService_destroyEngine(JNIEnv *env, jobject self)
{
	events_path[0] = '\0';
}

JNIEXPORT void JNICALL Java_com_skt_skaf_OA00412131_ClientService_ipcSendEvent(JNIEnv *env, jobject self, jbyteArray event)
{
	FILE *out;
	jsize i, len;
	jbyte *bytes;

	if (events_path[0] == '\0' || (out = fopen(events_path, "a")) == NULL)
		return;
	len = (*env)->GetArrayLength(env, event);
	bytes = (*env)->GetByteArrayElements(env, event, NULL);
	for (i = 0; i < len; i++)
		fprintf(out, "%02x", (unsigned char)bytes[i]);
	fputc('\n', out);
	(*env)->ReleaseByteArrayElements(env, event, bytes, JNI_ABORT);
	fclose(out);
}
