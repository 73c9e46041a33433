package io.mirilin.dalretia.data.repository

/** Where a repository reads its data from. */
interface DataSource
