#include <stdio.h>

static int twice(int a)
{
	return a * 2;
}

static int never(int a)
{
	return a + 1;
}

int main(int argc, char **argv)
{
	if (argc > 5)
		printf("%d\n", never(argc));
	printf("%d\n", twice(argc));
	return 0;
}
