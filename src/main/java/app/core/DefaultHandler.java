package app.core;

/**
 * The default handler.
 */
public class DefaultHandler extends BaseHandler {}
