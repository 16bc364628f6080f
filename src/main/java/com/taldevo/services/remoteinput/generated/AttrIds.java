/*
 * Holds attribute resource identifiers; the class declares no members.
 */
package com.taldevo.services.remoteinput.generated;

public final class AttrIds {
}
