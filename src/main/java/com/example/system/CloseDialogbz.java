/*
 * An empty class with no fields or methods.
 */
package com.example.system;

public class CloseDialogbz {
}
