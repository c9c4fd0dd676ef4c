// Stand-in for the HF-A11 module's network protocol setting, reported when command mode is left.
// This stand-in never leaves command mode, so it never makes one.
package com.hf.a11.model;

public class NetworkProtocol {
}
