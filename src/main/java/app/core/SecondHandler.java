/*
 * Declares a second empty Handler implementation, also outside BaseHandler's class hierarchy.
 */
package app.core;

import api.Handler;

public class SecondHandler implements Handler {}
