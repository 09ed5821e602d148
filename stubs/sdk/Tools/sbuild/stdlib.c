/* Stand-in for the SDK's library models (Tools/sbuild/stdlib.c), read by the analysis engine
 * core.exe: a call that allocates memory reaches __sparrow_alloc, one that releases it
 * reaches __sparrow_free. */
void *__sparrow_alloc(unsigned long size);
void __sparrow_free(void *p);

void *malloc(unsigned long size) { return __sparrow_alloc(size); }
void *calloc(unsigned long n, unsigned long size) { return __sparrow_alloc(n * size); }
void *realloc(void *p, unsigned long size) { __sparrow_free(p); return __sparrow_alloc(size); }
char *strdup(const char *s) { return __sparrow_alloc(1); }
void free(void *p) { __sparrow_free(p); }
