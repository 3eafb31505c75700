// Stand-in for the account SDK's HTTP commands: what a command carries beside its parameters (nothing the stand-in needs).
package com.obtatec.account.sdk.core.Assist;

public class HttpTaskCommandAssistInfo {
}
