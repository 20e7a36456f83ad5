package crypto;
