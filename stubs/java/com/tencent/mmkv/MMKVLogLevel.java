// Stand-in for MMKV's log level enum (com.tencent.mmkv, native library not loadable here): the level the app passes.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
