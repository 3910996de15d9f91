package com.example.client.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of bindings, shown under one header on the bindings screen.
 */
public class ButtonCategory {
    private final String key;
    private final List<ButtonBinding> bindings = new ArrayList<>();

    public ButtonCategory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<ButtonBinding> getBindings() {
        return bindings;
    }

    public void addBinding(ButtonBinding binding) {
        bindings.add(binding);
    }
}
