/*
 * Combines AlertDialogConfig and ChatTheme into one type without adding members.
 */
package crypto.xof;

import cipher.AlertDialogConfig;
import cipher.ChatTheme;

public interface XofDigest extends AlertDialogConfig, ChatTheme
{

}
