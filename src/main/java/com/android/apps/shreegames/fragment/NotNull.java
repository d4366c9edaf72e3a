/*
 * Declares a marker annotation with no members, visible only inside this package.
 */
package com.android.apps.shreegames.fragment;

@interface NotNull {
}
