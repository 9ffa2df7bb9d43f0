package app.core;

import api.Handler;

/**
 * The base handler.
 */
public abstract class BaseHandler implements Handler {}
