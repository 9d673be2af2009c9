-- Base de datos de la tienda: esquema, usuario de la aplicacion y los datos que
-- ninguna pagina crea (metodos de pago y el primer administrador).
-- Uso: mysql -u root < src/main/sql/tienda.sql

DROP DATABASE IF EXISTS tienda;
CREATE DATABASE tienda CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'tienda'@'localhost' IDENTIFIED BY 'tienda';
GRANT ALL PRIVILEGES ON tienda.* TO 'tienda'@'localhost';
USE tienda;

CREATE TABLE categoria (
    idCategoria INT AUTO_INCREMENT PRIMARY KEY,
    nombreCategoria VARCHAR(100) NOT NULL,
    imagen VARCHAR(255) NOT NULL
);

-- Al borrar una categoria la BBDD borra sus productos (eliminarCategoria
-- borra la categoria antes que sus productos).
CREATE TABLE producto (
    idProducto INT AUTO_INCREMENT PRIMARY KEY,
    idCategoria INT NOT NULL,
    nombreProducto VARCHAR(100) NOT NULL,
    descripcion TEXT NOT NULL,
    imagen VARCHAR(255) NOT NULL,
    precio FLOAT NOT NULL,
    stock INT NOT NULL,
    valoracion FLOAT NOT NULL,
    FOREIGN KEY (idCategoria) REFERENCES categoria (idCategoria) ON DELETE CASCADE
);

CREATE TABLE usuario (
    idUsuario INT AUTO_INCREMENT PRIMARY KEY,
    login VARCHAR(50) NOT NULL UNIQUE,
    password VARCHAR(50) NOT NULL,
    email VARCHAR(100) NOT NULL UNIQUE,
    nombre VARCHAR(100) NOT NULL,
    apellidos VARCHAR(100) NOT NULL,
    dni VARCHAR(20) NOT NULL,
    direccion VARCHAR(255) NOT NULL,
    localidad VARCHAR(100) NOT NULL,
    ciudad VARCHAR(100) NOT NULL,
    codigoPostal INT NOT NULL,
    telefono INT NOT NULL,
    pais VARCHAR(100) NOT NULL,
    rol VARCHAR(20) NOT NULL
);

CREATE TABLE metodopago (
    idMetodoPago INT AUTO_INCREMENT PRIMARY KEY,
    tipoPago VARCHAR(50) NOT NULL,
    coste FLOAT NOT NULL
);

CREATE TABLE compra (
    idCompra INT AUTO_INCREMENT PRIMARY KEY,
    idCliente INT NOT NULL,
    fechaCompra DATETIME(6) NOT NULL,
    estadoCompra VARCHAR(50) NOT NULL,
    precio FLOAT NOT NULL,
    idMetodoPago INT NOT NULL,
    FOREIGN KEY (idCliente) REFERENCES usuario (idUsuario) ON DELETE CASCADE,
    FOREIGN KEY (idMetodoPago) REFERENCES metodopago (idMetodoPago)
);

CREATE TABLE productoscompra (
    idCompra INT NOT NULL,
    idProducto INT NOT NULL,
    cantidad INT NOT NULL,
    PRIMARY KEY (idCompra, idProducto),
    FOREIGN KEY (idCompra) REFERENCES compra (idCompra) ON DELETE CASCADE,
    FOREIGN KEY (idProducto) REFERENCES producto (idProducto) ON DELETE CASCADE
);

CREATE TABLE valoracion (
    idProducto INT NOT NULL,
    idCliente INT NOT NULL,
    valoracion FLOAT NOT NULL,
    PRIMARY KEY (idProducto, idCliente),
    FOREIGN KEY (idProducto) REFERENCES producto (idProducto) ON DELETE CASCADE,
    FOREIGN KEY (idCliente) REFERENCES usuario (idUsuario) ON DELETE CASCADE
);

-- finalizarCompra reconoce "Contrareembolso" por su nombre.
INSERT INTO metodopago (tipoPago, coste) VALUES
    ('Contrareembolso', 3.5),
    ('Tarjeta de credito', 0),
    ('Transferencia bancaria', 0);

INSERT INTO usuario (login, password, email, nombre, apellidos, dni, direccion,
        localidad, ciudad, codigoPostal, telefono, pais, rol) VALUES
    ('admin', 'admin', 'admin@tienda.example', 'Administrador', 'Tienda', '00000000T',
        'Calle Mayor 1', 'Madrid', 'Madrid', 28001, 0, 'España', 'administrador');
