package com.welmerix.mobil.util.model;

/** The older stored user, kept by SinglePreference.writeObject and readObject. */
public class RegisteredUser {
}
