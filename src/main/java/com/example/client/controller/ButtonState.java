package com.example.client.controller;

/**
 * State of a button handed to a binding's actions.
 */
public enum ButtonState {
    PRESS,
    RELEASE
}
