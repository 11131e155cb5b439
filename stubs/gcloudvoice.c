/*
 * Stand-in for the Tencent GCloud voice library (libGCloudVoice.so, not to be had here): an empty
 * shared library for this machine's architecture, so that the app can copy and load it.
 */
