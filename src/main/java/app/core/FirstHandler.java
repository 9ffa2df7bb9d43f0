/*
 * Declares an empty concrete Handler implementation that does not extend BaseHandler.
 */
package app.core;

import api.Handler;

public class FirstHandler implements Handler {}
