// Stand-in for the GameMaker runner's base class of social extensions (a host program, not rebuilt).
package com.Welmera.SuperOscar;

public class RunnerSocial {
}
