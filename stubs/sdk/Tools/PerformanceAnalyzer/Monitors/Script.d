/*
 * The D script of the performance analyzer's monitors. The IDE has it compiled with -D_SM_<MONITOR>
 * for each monitor of the trace (and -D_SM_<MONITOR>_CALLSTACK for its call stacks); the device's
 * tracer writes one log line per probe: number`,event`,start`,end`,component`,...
 */
#ifdef _SM_FILE
pid$target::*File*Open*:entry,
pid$target::*File*Read*:entry,
pid$target::*File*Write*:entry,
pid$target::*File*Close*:entry
{
	self->start = timestamp;
}

pid$target::*File*Open*:return,
pid$target::*File*Read*:return,
pid$target::*File*Write*:return,
pid$target::*File*Close*:return
{
	printf("%d`,%s`,%d`,%d`,File`,%d`,%d`,%d\n", ++events, probefunc, self->start, timestamp,
		tid, arg0, arg1);
#ifdef _SM_FILE_CALLSTACK
	printf("callstack_start`,");
	ustack();
	printf("`,callstack_end\n");
#endif
}
#endif
