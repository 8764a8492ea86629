/*
 * Declares a final subclass of Asn1Reader that adds no members of its own.
 */
package app.base;

import app.handlers.Asn1Reader;

public final class EmptyProvider extends Asn1Reader {}
