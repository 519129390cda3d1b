/*
 * Screen that adds nothing to BaseScreen; all of its behaviour is inherited.
 */
package com.bradato.mobilepilot;

import com.bradato.uicomponent.BaseScreen;

public class LoginScreen extends BaseScreen
{
}
