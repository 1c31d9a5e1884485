/*
 * Package-private class with no fields, constructors or methods of its own.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

class EditToolSwitchMap {
}
