/*
 * Empty subclass giving the app its own launcher activity with TiRootActivity's behaviour.
 */
package com.valvivio.com;

import org.appcelerator.titanium.TiRootActivity;

public final class BioactiveValviVioActivity extends TiRootActivity
{
}
