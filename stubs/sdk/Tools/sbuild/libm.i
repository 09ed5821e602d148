# 1 "libm.c"
/* Stand-in for the SDK's preprocessed math library (Tools/sbuild/libm.i), analysed with every
   project by core.exe. */
double fabs(double x) { return x < 0 ? -x : x; }
double fmax(double x, double y) { return x > y ? x : y; }
double fmin(double x, double y) { return x < y ? x : y; }
