/*
 * Stand-in for the Windows native library hardid.dll, which this project does not hold.
 * It is built for this machine into target/stubs/windows/hardid.dll, kept out of the product
 * jar, so that WindowsHardwareIdentify runs here with -Dos.name=Windows. It records one stage,
 * W02, through HIDException's setters and returns the tipo followed by the host name in hex.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static void set(JNIEnv *env, jobject exception, const char *method, const char *value)
{
	jclass cls = (*env)->GetObjectClass(env, exception);
	jmethodID id = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, exception, id, (*env)->NewStringUTF(env, value));
}

JNIEXPORT jstring JNICALL
Java_br_com_zenlario_hardwareidentify_windows_WindowsHardwareIdentify_getHardwareIdentifyInternal(
	JNIEnv *env, jobject obj, jobject exception, jint tipo)
{
	char host[256] = "", id[16 + 2 * sizeof host];
	size_t i, used;
	jclass cls = (*env)->GetObjectClass(env, exception);

	set(env, exception, "setStageCode", "W02");
	set(env, exception, "setStageName", "Calculo do identificador");
	set(env, exception, "setStageDescription", "Calcula o identificador da estacao de trabalho");
	if (tipo < 1) {
		set(env, exception, "setErrorCode", "E05");
		set(env, exception, "setErrorName", "Erro de calculo");
		set(env, exception, "setErrorDescription", "Tipo de identificacao invalido");
		set(env, exception, "setErrorMethod", "getHardwareIdentifyInternal()");
		set(env, exception, "setStageResult", "Falha");
		(*env)->CallVoidMethod(env, exception, (*env)->GetMethodID(env, cls, "commitStage", "()V"));
		return NULL;
	}
	gethostname(host, sizeof host - 1);
	used = sprintf(id, "%d", (int) tipo);
	for (i = 0; host[i] != '\0'; i++)
		used += sprintf(id + used, "%02x", (unsigned char) host[i]);
	set(env, exception, "setStageResult", "OK");
	(*env)->CallVoidMethod(env, exception, (*env)->GetMethodID(env, cls, "commitStage", "()V"));
	return (*env)->NewStringUTF(env, id);
}
