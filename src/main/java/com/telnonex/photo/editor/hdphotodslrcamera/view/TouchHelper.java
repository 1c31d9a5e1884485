/*
 * Declares an empty package-private class with no members.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view;

class TouchHelper {
}
