// Stand-in for the account app's account change screen: a login with another account.
package com.obtatec.account.activity;

public class AccountChangeActivity extends LoginActivity {
}
