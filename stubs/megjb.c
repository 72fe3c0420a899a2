/* Stand-in for China Mobile's native SDK library megjb (not rebuilt): built by the build into
   target/libmegjb.so so that CmgameApplication's System.loadLibrary("megjb") really loads. */
int JNI_OnLoad(void *vm, void *reserved)
{
	return 0x00010006; /* JNI_VERSION_1_6 */
}
