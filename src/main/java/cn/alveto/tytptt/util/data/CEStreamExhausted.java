package cn.alveto.tytptt.util.data;

import java.io.IOException;

/** Signals that the stream has been exhausted. */
public class CEStreamExhausted extends IOException {}
