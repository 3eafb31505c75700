// Stand-in for the account SDK's HTTP commands: a command's extra info (none needed here).
package com.obtatec.account.sdk.core.Assist;

public class HttpTaskCommandAssistInfo {
}
