/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallevik.ui.dialogs;

public final class DialogPlaceholder
{
}
