/*
 * Empty common base type that every window class here extends.
 */
package com.zaldavio.windows;

public class Window {
}
