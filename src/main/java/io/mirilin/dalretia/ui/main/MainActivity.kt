package io.mirilin.dalretia.ui.main

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
