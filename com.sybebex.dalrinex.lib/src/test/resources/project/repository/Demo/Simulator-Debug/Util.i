# 1 "../src/Util.c"
# 1 "@SDK@/include/stdio.h" 1
int printf(const char* pFormat, ...);
# 2 "../src/Util.c" 2

static int new = 0;

void Util_Log(const char* pMessage) {
	printf("%d %s\n", new++, pMessage);
}
