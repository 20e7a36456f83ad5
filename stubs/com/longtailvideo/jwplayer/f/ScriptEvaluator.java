// Stand-in for the unserved video player SDK: its script evaluator (obfuscated in the SDK), written
// from its callers in js.bridge (PlayerScriptBridge, MobileEventDispatcher, ScriptEvaluatorHolder):
// they hand it a line of script for the player's page to run, with two flags they always pass as true.
package com.longtailvideo.jwplayer.f;

public interface ScriptEvaluator {
    void a(String script, boolean flag1, boolean flag2);
}
