// Stand-in for the unserved Stream Chat SDK (ui-common): which visual media the system picker offers.
package io.getstream.chat.android.ui.common.permissions

enum class VisualMediaType { IMAGE, VIDEO, IMAGE_AND_VIDEO }
