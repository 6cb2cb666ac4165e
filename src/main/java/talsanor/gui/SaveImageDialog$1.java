package talsanor.gui;
