/*
 * hardid.c
 * Biblioteca nativa libhardid.so usada por NetInfo: lista os dispositivos de
 * rede, uma linha por dispositivo com o nome e o endereco de hardware.
 */
#include <jni.h>
#include <ifaddrs.h>
#include <netpacket/packet.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>

JNIEXPORT jstring JNICALL
Java_br_com_zenlario_hardwareidentify_linux_NetInfo_getDevicesInfo(JNIEnv *env, jobject obj)
{
	struct ifaddrs *list, *ifa;
	size_t size = 1, used = 0;
	char *text = calloc(1, 1);
	jstring result;
	int i;

	if (getifaddrs(&list) == 0) {
		for (ifa = list; ifa != NULL; ifa = ifa->ifa_next) {
			struct sockaddr_ll *ll = (struct sockaddr_ll *) ifa->ifa_addr;
			if (ll == NULL || ll->sll_family != AF_PACKET || ll->sll_halen == 0)
				continue;
			/* nome, espaco, "xx:" por byte do endereco (o ultimo ':' vira '\n') */
			size += strlen(ifa->ifa_name) + 1 + 3 * ll->sll_halen;
			text = realloc(text, size);
			used += sprintf(text + used, "%s ", ifa->ifa_name);
			for (i = 0; i < ll->sll_halen; i++)
				used += sprintf(text + used, i + 1 < ll->sll_halen ? "%02x:" : "%02x\n", ll->sll_addr[i]);
		}
		freeifaddrs(list);
	}
	result = (*env)->NewStringUTF(env, text);
	free(text);
	return result;
}
