package com.taldevo.connectivity.api;

class TetheringPlaceholder {
}
