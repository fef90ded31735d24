package com.obdario.me.view.view.azList;

public class LetterComparator {
}
