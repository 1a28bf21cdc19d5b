package com.vallevik.ui.activities;

/**
 * The section a group picture is shown under in the pictures grid. The grid shows no section
 * headers, so a section carries nothing of its own.
 */
final class PictureGroup {
}
